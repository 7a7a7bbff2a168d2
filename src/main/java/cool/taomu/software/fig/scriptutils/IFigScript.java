/*
 * Calls a named script function with one serializable argument, returning its result.
 */
package cool.taomu.software.fig.scriptutils;

import java.io.Serializable;

public interface IFigScript {
 public abstract <K extends Object, T extends Serializable> K invoke(final String name, final T value);
}
