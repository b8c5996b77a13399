// Stand-in for Kotlin's Function1.
package kfunctions;

public interface UnaryFunction {
    Object invoke(Object arg);
}
