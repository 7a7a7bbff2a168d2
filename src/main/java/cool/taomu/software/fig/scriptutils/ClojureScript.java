/*
 * Loads a Clojure script from the classpath, compiles and runs it with the Clojure compiler, and
 * records the namespace named in its ns form. invoke resolves a var from that namespace and the
 * given name and calls it with one argument. A script without a recognisable ns form makes the
 * constructor throw.
 */
package cool.taomu.software.fig.scriptutils;

import clojure.lang.RT;
import clojure.lang.Var;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.apache.oro.text.perl.Perl5Util;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class ClojureScript implements IFigScript, AutoCloseable {
  private final static Logger LOG = LoggerFactory.getLogger(ClojureScript.class);

  private String script;

  private String ns;

  public ClojureScript(final String path) {
    try {
      LOG.info(String.format("加载脚本:%s", path));
      // Initializing the Clojure API class first sets up the runtime before Compiler.load is used.
      Class.forName("clojure.java.api.Clojure");
      final ClassLoader cloader = Thread.currentThread().getContextClassLoader();
      final InputStream scriptInput = cloader.getResourceAsStream(path);
      this.script = IOUtils.toString(scriptInput, "UTF-8");
      scriptInput.close();
      final StringReader reader = new StringReader(this.script);
      clojure.lang.Compiler.load(reader);
      // the namespace declared by the script's (ns ...) form
      final Perl5Util perl5 = new Perl5Util();
      // Captures the symbol after "(ns" up to whitespace or a parenthesis, so "(ns my.app)" and
      // "(ns my.app (:require x))" both give "my.app".
      final boolean matched = perl5.match("/\\(ns\\s+([^\\s()]+)/", this.script);
      if (matched) {
        this.ns = perl5.group(1);
      }
      // When nothing matched, ns is still null and Validate throws NullPointerException with this
      // message.
      Validate.<Object>notNull(this.ns, "未获得ns值");
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }

  @Override
  public <K extends Object, T extends Serializable> K invoke(final String name, final T value) {
    // RT.var interns the var if the namespace lacks it, so an unknown name fails only when
    // invoked.
    final Var function = RT.var(this.ns, name);
    final Object result = function.invoke(value);
    K ret = null;
    boolean _notEquals = (result != null);
    if (_notEquals) {
      ret = ((K)result);
    }
    return ret;
  }

  @Override
  public void close() throws Exception {
  }
}
