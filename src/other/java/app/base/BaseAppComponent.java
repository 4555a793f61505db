/*
 * Abstract subclass of BaseFactory that adds no members of its own.
 */
package app.base;

import app.emoji.BaseFactory;

public abstract class BaseAppComponent extends BaseFactory {
}
