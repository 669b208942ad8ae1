/*
 * Stand-in for the buy engine's split/join rule: gets the flat list of a tagged component's
 * subtree (the component first, inner rules already applied) and returns the list that stands
 * in its place in the output.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public interface SplitJoinRule {
    List<Component> execute(List<Component> input);
}
