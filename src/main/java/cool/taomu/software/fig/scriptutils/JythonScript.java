/*
 * Wraps one Jython interpreter per instance: the constructor extends sys.path, reads the classpath
 * script and executes it, leaving its top-level functions in the interpreter's namespace. invoke
 * fetches one of those functions by name, calls it with the wrapped argument and converts the
 * result to a Java object; close closes the interpreter.
 */
package cool.taomu.software.fig.scriptutils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.python.core.PyFunction;
import org.python.core.PyJavaType;
import org.python.util.PythonInterpreter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class JythonScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(JythonScript.class);

  private final PythonInterpreter interpreter = new PythonInterpreter();

  public JythonScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      // sys must be imported before the next statement touches sys.path.
      this.interpreter.exec("import sys");
      // The three pieces join into one Python statement; the __pyclasspath__/ prefix makes Jython
      // look for modules among classpath resources.
      this.interpreter.exec(
        IterableExtensions.join(Collections.<String>unmodifiableList(CollectionLiterals.<String>newArrayList("sys.path.append('__pyclasspath__/", 
          "com.github.taomus.fig", "\')"))));
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream scriptInput = cloader.getResourceAsStream(path);
      final String script = IOUtils.toString(scriptInput, "UTF-8");
      scriptInput.close();
      final byte[] bytes = script.getBytes("UTF-8");
      final ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
      this.interpreter.execfile(byteInput);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    final PyFunction pyfunc = this.interpreter.<PyFunction>get(name, PyFunction.class);
    // wrapJavaObject hands the script the Java object itself, and __tojava__(Object.class)
    // converts the returned Python value back for the caller.
    final Object result = pyfunc.__call__(PyJavaType.wrapJavaObject(value)).__tojava__(Object.class);
    K ret = null;
    boolean _notEquals = (result != null);
    if (_notEquals) {
      ret = ((K)result);
    }
    return ret;
  }

  @Override
  public void close() throws Exception {
    this.interpreter.close();
  }
}
