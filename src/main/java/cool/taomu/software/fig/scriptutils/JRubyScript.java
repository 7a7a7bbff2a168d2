/*
 * Starts a dedicated JRuby runtime with two extra load paths, evaluates the classpath script in it
 * and keeps the object the script evaluates to. invoke calls a method by name on that object with
 * one argument; close terminates the runtime, after which invoke can no longer be used.
 */
package cool.taomu.software.fig.scriptutils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.jruby.Ruby;
import org.jruby.RubyRuntimeAdapter;
import org.jruby.javasupport.JavaEmbedUtils;
import org.jruby.runtime.builtin.IRubyObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class JRubyScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(JRubyScript.class);

  private Ruby runtime;

  private IRubyObject rubyObject;

  public JRubyScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream scriptInput = cloader.getResourceAsStream(path);
      final ArrayList<String> loadPaths = new ArrayList<String>();
      loadPaths.add("/root/.jruby/lib/ruby/1.8");
      loadPaths.add("/root/.jruby/lib/ruby/site_ruby/1.8");
      this.runtime = JavaEmbedUtils.initialize(loadPaths);
      final RubyRuntimeAdapter evaler = JavaEmbedUtils.newRuntimeAdapter();
      // eval returns the value of the script's last expression, so the script must end with the
      // object whose methods invoke will call.
      this.rubyObject = evaler.eval(this.runtime, IOUtils.toString(scriptInput, "UTF-8"));
      scriptInput.close();
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    final Object result = 
      JavaEmbedUtils.invokeMethod(this.runtime, this.rubyObject, name, ((Object[])Conversions.unwrapArray(CollectionLiterals.<Object>newArrayList(value), Object.class)), Object.class);
    K ret = null;
    boolean _notEquals = (result != null);
    if (_notEquals) {
      ret = ((K)result);
    }
    return ret;
  }

  @Override
  public void close() throws Exception {
    JavaEmbedUtils.terminate(this.runtime);
  }
}
