package candle.ks3.generic;

/**
 * A check of a whole component beyond its rules (setGIExpression); false refuses the input.
 */
public interface GIExpressionEvaluator
{
	/**
	 * The source's type is whatever the caller passes; check it before casting.
	 */
	public boolean evaluateExpression(Object source);
}
