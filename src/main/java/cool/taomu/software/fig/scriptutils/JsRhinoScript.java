/*
 * Builds a Rhino scope, exposes System.out to scripts as out, and evaluates a JSON helper script
 * and then the classpath script into it. invoke finds a global function by name, passes it a
 * serialized copy of the argument and converts the result back to Java. Context.enter ties the
 * context to the thread that builds the object, and close exits the calling thread's context.
 */
package cool.taomu.software.fig.scriptutils;

import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class JsRhinoScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(JsRhinoScript.class);

  private final Context cx = Context.enter();

  private final ScriptableObject scope = this.cx.initStandardObjects();

  public JsRhinoScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream input = cloader.getResourceAsStream("cool/taomu/software/fig/scriptutils/json2.min.js");
      ScriptableObject.putProperty(this.scope, "out", Context.javaToJS(System.out, this.scope));
      this.cx.evaluateString(this.scope, IOUtils.toString(input, "UTF-8"), null, 1, null);
      input.close();
      final InputStream script = cloader.getResourceAsStream(path);
      // Evaluated in the same scope as the helper, so the script may use JSON and its global
      // functions become scope properties that invoke looks up.
      this.cx.evaluateString(this.scope, IOUtils.toString(script, "UTF-8"), null, 2, null);
      script.close();
    } catch (Throwable _e) {
      // A failed constructor leaves no object to close, so the entered context is exited here.
      Context.exit();
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    final Object func = this.scope.get(name);
    boolean _matched = false;
    if (!_matched) {
      if (func instanceof Function) {
        _matched=true;
        final Function jfunc = ((Function) func);
        // SerializationUtils.clone deep-copies through serialization, so the script cannot change
        // the caller's object; a non-serializable field inside value makes it throw.
        final T inValue = SerializationUtils.clone(value);
        final Object javaArg = Context.javaToJS(inValue, this.scope);
        final Object result = jfunc.call(this.cx, this.scope, this.scope, new Object[] { javaArg });
        K ret = null;
        boolean _notEquals = (result != null);
        if (_notEquals) {
          final Object javaResult = Context.jsToJava(result, Object.class);
          ret = ((K) javaResult);
        }
        return ret;
      }
    }
    if (!_matched) {
      // A missing name or a non-function value is only logged, and null is returned.
      LOG.info(("unkown method : " + name));
    }
    return null;
  }

  @Override
  public void close() throws Exception {
    Context.exit();
  }
}
