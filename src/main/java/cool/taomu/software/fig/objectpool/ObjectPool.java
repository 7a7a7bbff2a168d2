/*
 * Pairs an object borrowed from a GenericObjectPool with that pool, so the caller can use it and
 * then hand the same object back.
 */
package cool.taomu.software.fig.objectpool;

import org.apache.commons.pool2.impl.GenericObjectPool;

/**
 * An instance borrowed from its class's pool; close() gives it back.
 */
@SuppressWarnings("all")
public class ObjectPool<T extends Object> {
  private final GenericObjectPool<T> pool;

  private final T instance;

  public ObjectPool(final GenericObjectPool<T> pool, final T instance) {
    this.pool = pool;
    this.instance = instance;
  }

  public T getInstance() {
    return this.instance;
  }

  /**
   * Must follow every borrow, or the pool keeps counting the object as active.
   */
  public void close() {
    this.pool.returnObject(this.instance);
  }
}
