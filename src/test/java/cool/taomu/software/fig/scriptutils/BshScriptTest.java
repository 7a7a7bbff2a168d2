/*
 * Loads a BeanShell script from a path and checks that calling its add1 method with 5 gives 6.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class BshScriptTest {
  @Test
  public void invokeCallsTheScriptMethod() throws Exception {
    try (BshScript script = new BshScript("scripts/add1.bsh")) {
      assertEquals(6, script.<Integer, Integer>invoke("add1", 5));
    }
  }
}
