package unnamed;

/**
 * Represents an operation that accepts two operands and produces a result.
 */
public interface BinaryOperation {
    /**
     * Applies this operation to two operands.
     *
     * @param obj1 first operand
     * @param obj2 second operand
     */
    Object apply2(Object obj1, Object obj2);
}
