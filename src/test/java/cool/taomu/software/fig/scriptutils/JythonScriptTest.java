/*
 * Loads a Python script through JythonScript and checks that its top-level shout function turns
 * jython into JYTHON!.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class JythonScriptTest {
  @Test
  public void invokeCallsATopLevelFunction() throws Exception {
    try (JythonScript script = new JythonScript("scripts/shout.py")) {
      assertEquals("JYTHON!", script.<String, String>invoke("shout", "jython"));
    }
  }
}
