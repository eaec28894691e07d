/*
 * Chooses a View helper by the running Android API level, newest first. JELLY_BEAN and above gets
 * ViewHelper16, ICE_CREAM_SANDWICH and above gets ViewHelper14, and anything older gets
 * DefaultViewHelper. DefaultViewHelper logs each scroll, scrolls through scrollTo, reports no
 * native scroll support, and forwards post to the view.
 */
package it.sephiroth.android.library.viewhelper;

import android.os.Build;
import android.util.Log;
import android.view.View;

public class ViewHelper {
	public static abstract class ViewHelperBase {
		protected View view;
		protected ViewHelperBase(View view){
			this.view = view;
		}
		
		public abstract void setScrollX( int scrollX );
		
		public abstract boolean supportsNativeScroll();
		
		public abstract void post( Runnable runnable );
	}
	
	public static class DefaultViewHelper extends ViewHelperBase {
		
		public DefaultViewHelper( View view ){
			super( view );
		}
		
		@Override
		public void setScrollX( int scrollX ) {
			Log.d("ViewHelper", "setScrollX: " + scrollX );
			// Keeps the current vertical offset, so only X changes.
			view.scrollTo( scrollX, view.getScrollY() );
		}	
		
		@Override
		public boolean supportsNativeScroll() {
			return false;
		}

		@Override
		public void post( Runnable runnable ) {
			view.post( runnable );
		}
	}
	
	public static final ViewHelperBase createViewHelper( View view ){
		// The higher level is tested first; reversing the order would give level 16 and above the
		// level 14 helper.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
			return new it.sephiroth.android.library.viewhelper.v16.ViewHelper16( view );
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			return new it.sephiroth.android.library.viewhelper.v14.ViewHelper14( view );

		return new DefaultViewHelper( view );
	}
}
