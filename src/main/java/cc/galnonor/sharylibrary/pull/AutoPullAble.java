/*
 * Lets callers ask whether a view currently allows pulling down.
 */
package cc.galnonor.sharylibrary.pull;

public interface AutoPullAble {
	boolean canPullDown();
}
