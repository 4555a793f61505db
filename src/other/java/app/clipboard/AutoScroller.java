/*
 * Scrolls a list automatically while a touch stays near the view's edges. Once activated is true,
 * onTouch turns each down or move position into a velocity per axis with computeTargetVelocity and
 * stores it in scrollState. If the list can still move vertically, it starts scrollRunnable,
 * either at once or after the tap timeout. Up and cancel go to updateAnimation. The listener
 * always returns false, so the view still handles the touch itself.
 */
package app.clipboard;

import views.ViewCompat;
import tasks.DelayedRunnable;
import widget.ScrollableListView;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

public final class AutoScroller implements View.OnTouchListener {
   public static final int tapTimeout;
   public boolean animating;
   /**
    * Until this is true, onTouch ignores every event.
    */
   public boolean activated;
   public boolean touchDown;
   public boolean released;
   public final int initialDelay;
   /**
    * Set after the first start in a gesture so later starts skip the delay; reset on each down.
    */
   public boolean delayPosted;
   /**
    * computeEdgeAmount acts only on 0, 1 and 2; the constructor sets 1.
    */
   public final int edgeMode;
   public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
   public final ListView listView;
   public final ScrollableListView list;
   public DelayedRunnable scrollRunnable;
   /**
    * Fraction of the view size used as the edge zone, indexed 0 for x and 1 for y.
    */
   public final float[] relativeSpeed = new float[]{0.2F, 0.2F};
   /**
    * Upper bound on the edge zone size; unbounded as set.
    */
   public final float[] maxSpeed = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
   /**
    * Multiplied by the list's size to give the base scroll speed.
    */
   public final float[] speedFactor = new float[]{0.001F, 0.001F};
   /**
    * minSpeed and maxVelocity bound the magnitude returned by computeTargetVelocity and are
    * derived from screen density in the constructor.
    */
   public final float[] minSpeed = new float[]{0.0F, 0.0F};
   public final float[] maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
   public final ScrollState scrollState = new ScrollState();

   public AutoScroller(ScrollableListView list) {
      this.scrollState.startTime = Long.MIN_VALUE;
      this.scrollState.lastTime = -1L;
      this.scrollState.accumulated = 0L;
      this.listView = list;
      float density = Resources.getSystem().getDisplayMetrics().density;
      // 1575 dp rounded to whole pixels, then divided by 1000: at density 2 that is 3150 / 1000 =
      // 3.15. The minimum below uses 315 dp, giving 0.63 at the same density.
      float maxSpeed = (float)((int)(1575.0F * density + 0.5F)) / 1000.0F;
      this.maxVelocity[0] = maxSpeed;
      this.maxVelocity[1] = maxSpeed;
      maxSpeed = (float)((int)(density * 315.0F + 0.5F)) / 1000.0F;
      this.minSpeed[0] = maxSpeed;
      this.minSpeed[1] = maxSpeed;
      this.edgeMode = 1;
      this.maxSpeed[0] = Float.MAX_VALUE;
      this.maxSpeed[1] = Float.MAX_VALUE;
      this.relativeSpeed[0] = 0.2F;
      this.relativeSpeed[1] = 0.2F;
      this.speedFactor[0] = 0.001F;
      this.speedFactor[1] = 0.001F;
      this.initialDelay = tapTimeout;
      this.scrollState.rampDuration = 500;
      this.scrollState.duration = 500;
      this.list = list;
   }

   public final float computeTargetVelocity(int edgeDirection, float pos, float size, float listSize) {
      // Edge zone size: for a view 1000 wide, 0.2 × 1000 = 200.
      float rampUp = clamp(this.relativeSpeed[edgeDirection] * size, 0.0F, this.maxSpeed[edgeDirection]);
      // Positive near the far edge, negative near the near edge. Example: pos 50 and size 1000
      // give 0 − (1 − 50/200) = −0.75.
      float value = this.computeEdgeAmount(size - pos, rampUp) - this.computeEdgeAmount(pos, rampUp);
      float interpolated;
      // The interpolator works on the magnitude and the sign is put back; the default
      // AccelerateInterpolator squares it, so −0.75 becomes −0.5625.
      if (value < 0.0F) {
         interpolated = clamp(-this.interpolator.getInterpolation(-value), -1.0F, 1.0F);
      } else if (!(value > 0.0F)) {
         interpolated = 0.0F;
      } else {
         interpolated = clamp(this.interpolator.getInterpolation(value), -1.0F, 1.0F);
      }

      float amount = interpolated;
      if (amount == 0.0F) {
         return 0.0F;
      } else {
         float s = this.speedFactor[edgeDirection];
         float compensateSpeed = this.minSpeed[edgeDirection];
         float maxAbsSpeed = this.maxVelocity[edgeDirection];
         float targetSpeed = s * listSize;
         // The speed scales with listSize, then is clamped to minSpeed..maxVelocity. With listSize
         // 1000 and density 2, 0.5625 is raised to 0.63, so the example returns −0.63.
         if (amount > 0.0F) {
            return clamp(amount * targetSpeed, compensateSpeed, maxAbsSpeed);
         } else {
            return -clamp(-amount * targetSpeed, compensateSpeed, maxAbsSpeed);
         }
      }
   }

   public final float computeEdgeAmount(float pos, float size) {
      // A zero zone size returns 0 and so avoids dividing by zero.
      if (size != 0.0F) {
         switch(this.edgeMode) {
         case 0:
         case 1:
            // Inside the zone the value falls linearly from 1 at the edge to 0 at the zone's inner
            // boundary.
            if (pos < size) {
               if (pos >= 0.0F) {
                  return 1.0F - pos / size;
               }

               // A touch past the edge counts at full strength only while already animating in
               // mode 1.
               if (this.animating && this.edgeMode == 1) {
                  return 1.0F;
               }
            }
            break;
         case 2:
            // Mode 2 reacts only outside the view, in proportion to how far past the edge the
            // touch is.
            if (pos < 0.0F) {
               return pos / -size;
            }
         }
      }

      return 0.0F;
   }

   public static float clamp(float value, float min, float max) {
      if (value > max) {
         return max;
      } else {
         return value < min ? min : value;
      }
   }

   public final void updateAnimation() {
      // When released is set, only animating is cleared and the state is not advanced.
      if (this.released) {
         this.animating = false;
      } else {
         ScrollState state = this.scrollState;
         long currentTime = AnimationUtils.currentAnimationTimeMillis();
         // Elapsed time since startTime is clamped to 0..duration: 700 ms with a duration of 500
         // gives 500.
         int elapsedSinceStartTime = (int)(currentTime - state.startTime);
         int duration;
         if (elapsedSinceStartTime > state.duration) {
            duration = state.duration;
         } else if (elapsedSinceStartTime < 0) {
            duration = 0;
         } else {
            duration = elapsedSinceStartTime;
         }

         state.delta = duration;
         state.step = state.computeStep(currentTime);
         state.lastTime = currentTime;
      }
   }

   public final boolean canTargetScroll() {
      ScrollState state = this.scrollState;
      float velocityY = state.velocityY;
      // Sign of velocityY: 1, −1, or 0 when the velocity is 0, because 0/0 is NaN and NaN cast to
      // int is 0. Only the vertical axis decides.
      int direction = (int)(velocityY / Math.abs(velocityY));
      Math.abs(state.velocityX);
      if (direction != 0) {
         ScrollableListView list = this.list;
         int count = list.getCount();
         if (count != 0) {
            int childCount = list.getChildCount();
            int firstPosition = list.getFirstVisiblePosition();
            // Down is possible while items lie past the last visible one or the last child reaches
            // below the list. Up is possible while items lie before the first, or the first child
            // starts above the top.
            if (direction > 0
                  ? firstPosition + childCount < count
                  || list.getChildAt(childCount - 1).getBottom() > list.getHeight()
                  : direction < 0 && (firstPosition > 0 || list.getChildAt(0).getTop() < 0)) {
               return true;
            }
         }
      }

      return false;
   }

   @Override
   public final boolean onTouch(View v, MotionEvent event) {
      if (!this.activated) {
         return false;
      } else {
         switch(event.getActionMasked()) {
         // 0 is ACTION_DOWN and falls through into the ACTION_MOVE (2) handling, so a press also
         // computes velocities.
         case 0:
            this.touchDown = true;
            this.delayPosted = false;
         case 2:
            float x = event.getX();
            float y = event.getY();
            int w = v.getWidth();
            int h = v.getHeight();
            View target = this.listView;
            int bw = target.getWidth();
            int bh = target.getHeight();
            // Each axis measures the touch against this view's size, while the list's own size
            // scales the speed.
            float vx = this.computeTargetVelocity(0, x, (float)w, (float)bw);
            float vy = this.computeTargetVelocity(1, y, (float)h, (float)bh);
            ScrollState state = this.scrollState;
            state.velocityX = vx;
            state.velocityY = vy;
            // A run starts only when none is animating and the list can move in the computed
            // direction. The runnable is created once and reused.
            if (!this.animating && this.canTargetScroll()) {
               if (this.scrollRunnable == null) {
                  this.scrollRunnable = new DelayedRunnable(3, this);
               }

               this.animating = true;
               this.released = true;
               // Within a gesture only the first start waits tapTimeout; later starts, or a delay
               // of zero or less, run at once.
               if (this.delayPosted || this.initialDelay <= 0) {
                  this.scrollRunnable.run();
               } else {
                  WeakHashMap viewMap = ViewCompat.viewCache;
                  target.postOnAnimationDelayed(this.scrollRunnable, (long)this.initialDelay);
               }

               this.delayPosted = true;
            }
            break;
         // ACTION_UP and ACTION_CANCEL.
         case 1:
         case 3:
            this.updateAnimation();
         }

         return false;
      }
   }

   static {
      // Read once when the class loads and shared by all instances.
      tapTimeout = ViewConfiguration.getTapTimeout();
   }
}
