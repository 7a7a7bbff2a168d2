/*
 * Checks that ClojureScript loads a script file and calls its functions by name, and that it
 * refuses a file without an ns form.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class ClojureScriptTest {
  @Test
  public void invokeCallsAFunctionOfThePlainNs() throws Exception {
    try (ClojureScript script = new ClojureScript("scripts/add1.clj")) {
      assertEquals(6L, script.<Long, Long>invoke("add1", 5L));
    }
  }

  @Test
  public void nsOnOneLineLoadsAndNoNsFails() throws Exception {
    try (ClojureScript script = new ClojureScript("scripts/upper.clj")) {
      assertEquals("CLOJURE", script.<String, String>invoke("upper", "clojure"));
    }
    // A script with no ns makes the constructor throw NullPointerException carrying the message
    // checked below.
    final NullPointerException e = assertThrows(NullPointerException.class, () -> new ClojureScript("scripts/no-ns.clj"));
    assertEquals("未获得ns值", e.getMessage());
  }
}
