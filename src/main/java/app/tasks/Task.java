/*
 * Abstract unit of work whose subclasses put their action in execute().
 */
package app.tasks;

public abstract class Task {
    public abstract void execute();
}
