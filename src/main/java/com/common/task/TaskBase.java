package com.common.task;

/**
 * 线程基类
 * 
 */
public abstract class TaskBase {
}
