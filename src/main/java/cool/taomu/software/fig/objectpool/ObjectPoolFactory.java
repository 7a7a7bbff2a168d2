/*
 * Keeps one commons-pool GenericObjectPool per class in a shared concurrent map, and fills each
 * pool with instances built by that class's no-argument constructor. perparePool must run for a
 * class before borrowObject. borrowObject looks the pool up and wraps a borrowed instance together
 * with it, so the caller can give the instance back through close().
 */
package cool.taomu.software.fig.objectpool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One pool per class; each pooled instance is made with the class's no-argument constructor.
 */
@SuppressWarnings("all")
public class ObjectPoolFactory {
  private final static Logger LOG = LoggerFactory.getLogger(ObjectPoolFactory.class);

  private final static Map<Class<?>, GenericObjectPool<?>> POOLS = new ConcurrentHashMap<Class<?>, GenericObjectPool<?>>();

  public static <T extends Object> void perparePool(final Class<T> zlass) {
    // computeIfAbsent ensures that repeated or concurrent preparation of one class builds and logs
    // only one pool.
    POOLS.computeIfAbsent(zlass, (Class<?> it) -> {
      LOG.info(String.format("创建对象池:%s", zlass.getName()));
      return new GenericObjectPool<T>(new BasePooledObjectFactory<T>() {
        @Override
        public T create() throws Exception {
          return zlass.getDeclaredConstructor().newInstance();
        }

        @Override
        public PooledObject<T> wrap(final T obj) {
          return new DefaultPooledObject<T>(obj);
        }
      });
    });
  }

  public static <T extends Object> ObjectPool<T> borrowObject(final Class<T> zlass) {
    try {
      // Without a prior perparePool this lookup yields null, and the borrow below then throws
      // NullPointerException.
      final GenericObjectPool<T> pool = ((GenericObjectPool<T>) POOLS.get(zlass));
      return new ObjectPool<T>(pool, pool.borrowObject());
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
