package com.ixlano.storytree.story.pull;

/**
 * 可以进行滑动操作的View都应该实现这个方法.
 * 此接口类是客户端代码需要实现的接口
 */
public interface Pullable {

	/**
	 * 判断是否可以加载更多; return true:是,可以拉起; false:否,不可以拉起
	 */
	boolean canPullUp();

	/**
	 * 判断是否可以下拉刷新; return true:是,可以下拉; false:不可以下拉
	 */
	boolean canPullDown();

}
