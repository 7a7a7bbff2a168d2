/*
 * Loads a Ruby script with JRubyScript and checks that calling hello with ruby returns hello ruby.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class JRubyScriptTest {
  @Test
  public void invokeCallsAMethodOfTheScriptsLastValue() throws Exception {
    try (JRubyScript script = new JRubyScript("scripts/greeter.rb")) {
      assertEquals("hello ruby", script.<String, String>invoke("hello", "ruby"));
    }
  }
}
