/*
 * Exercises GroovyScript against one Groovy class file, calling several of its methods by name. It
 * also checks that a method throwing an exception does not spoil later calls.
 */
package cool.taomu.software.fig.scriptutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class GroovyScriptTest {
  @Test
  public void invokeCallsTheClassMethod() throws Exception {
    try (GroovyScript script = new GroovyScript("scripts/Greeter.groovy")) {
      assertEquals("hello groovy", script.<String, String>invoke("hello", "groovy"));
      assertEquals(6, script.<Integer, Integer>invoke("add1", 5));
      assertEquals(42, script.<Integer, Integer>invoke("twice", 21));
    }
  }

  @Test
  public void borrowedInstanceGoesBackEvenWhenTheMethodThrows() throws Exception {
    try (GroovyScript script = new GroovyScript("scripts/Greeter.groovy")) {
      script.invoke("hello", "a");
      assertThrows(IllegalStateException.class, () -> script.invoke("fail", "b"));
      // Expecting 2 here relies on state left on the script's instance by the earlier calls,
      // including the one that threw.
      assertEquals(2, script.<Integer, String>invoke("calls", "c"));
    }
  }
}
