/*
 * Runs a JavaScript file through JsRhinoScript and calls its functions by name; a name that is not
 * a function yields null instead of throwing.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class JsRhinoScriptTest {
  @Test
  public void invokeCallsAFunctionAndNullForOtherNames() throws Exception {
    try (JsRhinoScript script = new JsRhinoScript("scripts/calc.js")) {
      // The result is read as a Number and compared by its int value.
      assertEquals(6, script.<Number, Integer>invoke("add1", 5).intValue());
      assertEquals("{\"value\":5}", script.<String, Integer>invoke("toJson", 5));
      assertNull(script.invoke("notAFunction", 5));
    }
  }
}
