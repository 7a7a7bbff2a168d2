/*
 * Reads a BeanShell script from the classpath and evaluates it once into one interpreter; invoke
 * then calls a method the script defined, by name, with one argument, and returns its result cast
 * to the caller's type. close does nothing.
 */
package cool.taomu.software.fig.scriptutils;

import bsh.Interpreter;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class BshScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(BshScript.class);

  private Interpreter bsh = new Interpreter();

  public BshScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream scriptInput = cloader.getResourceAsStream(path);
      final String source = IOUtils.toString(scriptInput, "UTF-8");
      scriptInput.close();
      // Top-level statements run here, once; method definitions stay in the namespace that invoke
      // searches.
      this.bsh.eval(source);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    try {
      // Calls the method called name, which the constructor's eval defined, with value as its one
      // argument.
      final Object result = this.bsh.getNameSpace().invokeMethod(name, new Object[] { value }, this.bsh);
      K ret = null;
      boolean _notEquals = (result != null);
      if (_notEquals) {
        // The cast is unchecked, so a wrong K fails only where the caller assigns the result.
        ret = ((K)result);
      }
      return ret;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public void close() throws Exception {
  }
}
