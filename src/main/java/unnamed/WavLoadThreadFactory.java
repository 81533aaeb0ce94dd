/*
 * Thread factory that gives every thread it makes the same fixed name, with static helpers for
 * window events and thread creation; the owner passed in is stored as outer.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.util.concurrent.ThreadFactory;

class WavLoadThreadFactory implements ThreadFactory {

   static final float MAX_DISTANCE = 200.0F;
   final ArrayUtil outer;
   public static final int PRIORITY = 5;

   public static void onWindowEvent(Applet applet, WindowEvent windowEvent) {
      if(applet == null) {
         applet.handleClose();
      }

   }

   public static Thread createThread(WavLoadThreadFactory wavLoadThreadFactory, Runnable runnable) {
      return wavLoadThreadFactory == null?wavLoadThreadFactory.newThread(runnable):new Thread(runnable, "OSRS WAV Load");
   }

   WavLoadThreadFactory(ArrayUtil owner) {
      this.outer = owner;
   }

   @Override
   public Thread newThread(Runnable target) {
      try {
         return new Thread(target, "OSRS WAV Load");
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "nr.newThread(" + ')');
      }
   }
}
