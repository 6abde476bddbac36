/*
 * Around advice on the execution of Debug's private constructors never calls proceed, so the
 * constructor body is skipped. Instead, the new object only has its public isDebugEnabled field
 * set to true by reflection. The static members hold the aspect's single instance, created during
 * class initialization and returned by aspectOf.
 */
package com.mitatia.framework.aspect;

import com.mitatia.framework.debug.Debug;

import java.lang.reflect.Field;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Replaces the private Debug constructor so the Debug file is not read on
 * every call for a new Debug object; debugging is simply enabled instead.
 * 
 */
@Aspect
public class DebugResetAspect
{
   @Pointcut("execution (private com.mitatia.framework.debug.Debug.new(..))")
   public void debugPointcut() {} 
   
   @Around("debugPointcut()")
   public void debugAdvice(ProceedingJoinPoint thisJoinPoint) throws Throwable
   {
      Debug debug = (Debug) thisJoinPoint.getTarget();
      
      Class clazz = Debug.class;
      // getField finds only public fields; if isDebugEnabled is absent or not public,
      // NoSuchFieldException is thrown and the Debug construction fails.
      Field field = clazz.getField("isDebugEnabled");
      field.set(debug, true);      
   }   
   
   public static DebugResetAspect ajc$perSingletonInstance;
   private static Throwable ajc$initFailureCause;
   static
   {
      try
      {
         ajc$postClinit();
      }
      catch (Throwable e)
      {
         // A failure while creating the instance is kept so aspectOf can report it as the cause of
         // NoAspectBoundException.
         ajc$initFailureCause = e;
      }
   }
   
   public static DebugResetAspect aspectOf()
   {
      if (ajc$perSingletonInstance == null)
      {
         throw new NoAspectBoundException(
            "com.mitatia.framework.aspect.DebugResetAspect", 
            ajc$initFailureCause);
      }
      return ajc$perSingletonInstance;
   }

   public static boolean hasAspect()
   {
      return ajc$perSingletonInstance != null;
   }
   
   private static void ajc$postClinit()
   {
      ajc$perSingletonInstance = new DebugResetAspect();
   }
}
