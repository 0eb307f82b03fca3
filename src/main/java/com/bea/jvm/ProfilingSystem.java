package com.bea.jvm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public interface ProfilingSystem extends JVMComponent {
  /**
   * Enables or disables invocation counter of the specified constructor. 
   *
   * @param enabled
   *   Counter will be enabled when this parameter is true. Otherwise counter will be disabled.
   */
  @Deprecated
  void setInvocationCountEnabled(Constructor<?> ctor, boolean enabled) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Enables or disables invocation counter of the specified method. 
   *
   * @param enabled
   *   Counter will be enabled when this parameter is true. Otherwise counter will be disabled.
   */
  @Deprecated
  void setInvocationCountEnabled(Method method, boolean enabled) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Checks the state of the invocation counter of the specified constructor.
   * 
   * @return true when invocation counter is active, false otherwise.
   */
  @Deprecated
  boolean isInvocationCountEnabled(Constructor<?> ctor);

  /**
   * Checks the state of the invocation counter of the specified method.
   * 
   * @return true when invocation counter is active, false otherwise.
   */
  @Deprecated
  boolean isInvocationCountEnabled(Method method);

  /**
   * Gets the value of the constructor counter.
   *
   * @throws IllegalArgumentException
   *    if this method does not own a counter.
   */
  @Deprecated
  long getInvocationCount(Constructor<?> ctor);

  /**
   * Gets the value of the method counter.
   *
   * @throws IllegalArgumentException
   *    if this method does not own a counter.
   */
  @Deprecated
  long getInvocationCount(Method method);

  /**
   * Enables or disables timing of the specified constructor. 
   *
   * @param enabled
   *   Timing will be enabled when this parameter is true. Otherwise timing will be disabled.
   */
  @Deprecated
  void setTimingEnabled(Constructor<?> ctor, boolean enabled) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Enables or disables timing of the specified method. 
   *
   * @param enabled
   *   Timing will be enabled when this parameter is true. Otherwise timing will be disabled.
   */
  @Deprecated
  void setTimingEnabled(Method method, boolean enabled) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Checks the state of timing of the specified constructor.
   *
   * @return true when timing is active, false otherwise.
   */
  @Deprecated
  boolean isTimingEnabled(Constructor<?> ctor);

  /**
   * Checks the state of timing of the specified method.
   *
   * @return true when timing is active, false otherwise.
   */
  @Deprecated
  boolean isTimingEnabled(Method method);

  /**
   * Gets the timing of the specified constructor.
   *
   * @return time in microseconds.
   *
   * @throws IllegalArgumentException
   *    if this method does not own a counter.
   */
  @Deprecated
  long getTiming(Constructor<?> ctor) throws NotAvailableException;

  /**
   * Gets the timing of the specified method.
   *
   * @return time in microseconds.
   *
   * @throws IllegalArgumentException
   *    if this method does not own a counter.
   */
  @Deprecated
  long getTiming(Method method) throws NotAvailableException;

  /**
   * Enables, disables and resets the exception counter for the specified exception.
   *
   * <p>
   *
   * The behaviour when resetting a exception counter when it is active is implementation dependent:
   * it can either continue the counter from 0, or it can disable the counter until it is next enabled.
   * It can also depend on the particular implementation which changes to the exception counter status
   * which is permitted while it is active.  The safest way to reset a counter is to disable it first,
   * and then reenable it.
   *
   * @param enabled
   *   Exception counter will be enabled when this parameter is true. Otherwise the counter will be disabled.
   * @param reset
   *   The counter will be reset when this parameter is true.  If it is false, it will do nothing to the counter.
   */
  @Deprecated
  void setExceptionCountEnabled(Class<? extends Throwable> thro, boolean enabled, boolean reset) throws ClassCastException;

  /**
   * Checks the state of the specified exception counter.
   * 
   * @return true when exception counter is active, false otherwise.
   *
   * @throws ClassCastException
   *    if there is no ExceptionCounter for the specified Class object.
   */
  @Deprecated
  boolean isExceptionCountEnabled(Class<? extends Throwable> thro) throws ClassCastException;

  /**
   * Gets the value that a exception counter for the specified exception has counted.
   *
   * @throws ClassCastException
   *    if there is no ExceptionCounter for the specified exception.
   */
  @Deprecated
  long getExceptionCount(Class<? extends Throwable> exc) throws ClassCastException;

  /**
   * Instantiates an instance of <code>MethodProfileEntry</code> which profiles the given <code>Method</code>.
   *
   * @param method <code>Method</code> to profile
   *
   * @return An instance of <code>MethodProfileEntry</code> which profiles <code>Method method</code>.
   * <code>null</code> if method is not registered by the VM, or an entry to a profiler of this type
   * for this method, already exists.
   *
   * @throws NotAvailableException
   *               If the profiler type requested is not available.
   * @throws UnapplicableMethodException
   *               If the profiler is inapplicable for this type of method (no such exception).
   * @throws NullPointerException
   *                if {@code method == null}
   */
  MethodProfileEntry newMethodProfileEntry(Method method) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Instantiates an instance of <code>ConstructorProfileEntry</code> which profiles the given <code>Constructor</code>.
   *
   * @param constructor <code>Constructor</code> to profile
   *
   * @return An instance of <code>ConstructorProfileEntry</code> which profiles <code>Constructor constructor</code>.
   * <code>null</code> if method is not registered by the VM, or an entry to a profiler of this type
   * for this method, already exists.
   * 
   * @throws NotAvailableException
   *               If the profiler type requested is not available.
   * @throws UnapplicableMethodException
   *               If the profiler is inapplicable for this type of method (no such exception).
   * @throws NullPointerException
   *                if {@code constructor == null}
   */
  ConstructorProfileEntry newConstructorProfileEntry(Constructor<?> constructor) throws NotAvailableException, UnapplicableMethodException;

  /**
   * Instantiates an instance of <code>ExceptionProfileEntry</code> which profiles the given <code>Class</code>.
   *
   * @param throwable <code>Class[Throwable]</code> to profile
   *
   * @return An instance of <code>ExceptionProfileEntry</code> which profiles <code>Class[Throwable] throwable</code>.
   * <code>null</code> if method is not registered by the VM, or an entry to a profiler of this type
   * for this method, already exists.
   * 
   * @throws NotAvailableException
   *               If the profiler type requested is not available.
   * @throws IllegalArgumentException
   *               If {@code throwable} is not a subclass of Throwable
   */
  ExceptionProfileEntry newExceptionProfileEntry(Class<? extends Throwable> throwable) throws NotAvailableException, IllegalArgumentException;
}
