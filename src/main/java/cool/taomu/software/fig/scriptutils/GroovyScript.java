package cool.taomu.software.fig.scriptutils;

import cool.taomu.software.fig.objectpool.ObjectPool;
import cool.taomu.software.fig.objectpool.ObjectPoolFactory;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import java.io.InputStream;
import java.io.Serializable;

import org.codehaus.groovy.runtime.IOGroovyMethods;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.InputOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class GroovyScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(GroovyScript.class);

  private Class<?> groovyClass = null;

  public GroovyScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream scriptInput = cloader.getResourceAsStream(path);
      // The class is parsed under a child of the context loader, so the script can see the
      // application's classes. The inner loader is closed once the parse ends, even when it fails.
      final GroovyClassLoader gl = new GroovyClassLoader(cloader);
      final GroovyClassLoader.InnerLoader il = new GroovyClassLoader.InnerLoader(gl);
      // getText reads the script as UTF-8 and closes the stream.
      final String scriptText = IOGroovyMethods.getText(scriptInput, "UTF-8");
      final GroovyCodeSource c = new GroovyCodeSource(scriptText, path, "/groovy/script");
      try {
        this.groovyClass = il.parseClass(c);
      } finally {
        il.close();
      }
      // The pool must exist before invoke, because every call borrows an instance of this class
      // from it.
      ObjectPoolFactory.perparePool(this.groovyClass);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    try {
      K _xblockexpression = null;
      {
        final ObjectPool<?> pool = ObjectPoolFactory.borrowObject(this.groovyClass);
        try {
          // The method is chosen as Groovy dispatches a call, so def, primitive and supertype
          // parameters take value too.
          final Object result = InvokerHelper.invokeMethod(pool.getInstance(), name, value);
          K ret = null;
          boolean _notEquals = (result != null);
          if (_notEquals) {
            ret = ((K)result);
          }
          _xblockexpression = ret;
        } finally {
          // The borrowed instance goes back to the pool even when the method throws.
          pool.close();
        }
      }
      return _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  /**
   * name is always null here, so this only prints null.
   */
  public static void main(final String[] args) {
    final String name = null;
    Object ret = null;
    boolean _notEquals = (name != null);
    if (_notEquals) {
      ret = name;
    }
    InputOutput.<Object>println(ret);
  }

  @Override
  public void close() throws Exception {
  }
}
