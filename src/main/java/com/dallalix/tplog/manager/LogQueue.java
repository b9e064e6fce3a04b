package com.dallalix.tplog.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 对队列的基本实现
 */
public class LogQueue<T>{


	private String TAG = "LogQueue";
	
	/**
	 * Changed only inside the synchronized poll, pollAll and add.
	 */
	private LinkedList<T> queue = new LinkedList<T>();
	
	public boolean isEmpty() {
		return queue.isEmpty();
	}
	
	/**
	 * 获取队列中对象
	 * @Title: poll
	 * @Description: 获取队列中对象
	 * @return T
	 * @throws
	 */
	public synchronized T poll() {
		// When the queue is empty, the caller blocks until add wakes it.
		try {
			if (isEmpty())
			    wait();
		} catch (Exception e) {
			Log.e(TAG, "获取数据出现异常:" + e);
		}
		/** 获取第一个元素并移出 */
		return queue.removeFirst();
	}
	
	/**
	 * 获取全部日志记录
	 * @Title: pollAll
	 * @Description: 获取全部日志记录
	 * @return List<T>
	 * @throws
	 */
	public synchronized List<T> pollAll() {
		try {
			if (isEmpty())
				wait();
		} catch (Exception e) {
			Log.e(TAG, "获取数据出现异常:" + e);
		}
		
		List<T> result = new ArrayList<T>();
		// Every element present is moved out in FIFO order, leaving the queue empty.
		int count = queue.size();
		for (int i = 0; i < count; i++) {
			result.add(queue.remove(0));
		}
		return result;
	}
	
	/**
	 * 将对象加入队列
	 * @Title: add
	 * @Description: 将对象加入队列
	 * @param t
	 * @return void
	 * @throws
	 */
	public synchronized void add(T t) {
		// notifyAll wakes every waiting reader, not just one.
		queue.addLast(t);
		/** 唤醒线程 */
		notifyAll();
	}
	
	
}
