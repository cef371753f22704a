package display

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen facts read from DisplayMetrics and the Configuration: the density (under the several
 * names callers use), the screen-size class and the bar heights. [init] / [updateDensity] read
 * them from the app's resources; until then the system resources stand in.
 */
object DisplayUtils {

    private var appContext: Context? = null

    /** DisplayMetrics.density: pixels per dp. */
    @JvmField var density: Float = Resources.getSystem().displayMetrics.density
    @JvmField var DP: Float = density
    @JvmField var dpi: Float = density
    @JvmField var dp10: Float = density
    @JvmField var scale: Float = density
    @JvmField var displayDensity: Float = density
    @JvmField var referenceDensity: Float = density

    /** Configuration.SCREENLAYOUT_SIZE_*: 1 small, 2 normal, 3 large, 4 xlarge. */
    @JvmField var screenClass: Int = sizeClass(Resources.getSystem().configuration)
    @JvmField var SCREEN_CLASS: Int = screenClass
    @JvmField var screenSize: Int = screenClass
    @JvmField var isLargeScreen: Boolean = screenClass >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        updateDensity(context)
    }

    @JvmStatic
    fun updateDensity(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
        val metrics: DisplayMetrics = context.resources.displayMetrics
        density = metrics.density
        DP = density
        dpi = density
        dp10 = density
        scale = density
        displayDensity = density
        referenceDensity = density
        screenClass = sizeClass(context.resources.configuration)
        SCREEN_CLASS = screenClass
        screenSize = screenClass
        isLargeScreen = screenClass >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun sizeClass(configuration: Configuration): Int =
        configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    private fun resources(): Resources = appContext?.resources ?: Resources.getSystem()

    @JvmStatic fun getDensity(): Float = density

    /** Tablets are screens whose smallest width is at least 600dp. */
    @JvmStatic fun isTablet(): Boolean = resources().configuration.smallestScreenWidthDp >= 600

    @JvmStatic fun isPhone(): Boolean = !isTablet()

    @JvmStatic fun isLargeScreen(): Boolean = isLargeScreen

    /** Narrow phones (smallest width under 360dp). */
    @JvmStatic fun isCompactScreen(): Boolean = resources().configuration.smallestScreenWidthDp < 360

    /** Phones list their content in one column. */
    @JvmStatic fun isSingleColumn(): Boolean = !isTablet()

    /** Tablets use the newer multi-column layout. */
    @JvmStatic fun isNewLayout(): Boolean = isTablet()

    @JvmStatic fun isHorizontalLayout(): Boolean =
        resources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic fun isNightMode(): Boolean =
        (resources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** The whole screen in pixels, system bars included. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.maximumWindowMetrics.bounds
            Point(bounds.width(), bounds.height())
        } else {
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealSize(size)
            size
        }
    }

    @JvmStatic fun screenSize(context: Context): Point = getScreenSize(context)

    @JvmStatic fun getScreenWidth(context: Context): Int = getScreenSize(context).x

    /** The area the app may draw in, in pixels, system bars excluded. */
    @JvmStatic
    fun getDisplaySize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic fun getStatusBarHeight(context: Context): Int = systemDimension(context, "status_bar_height")

    @JvmStatic fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    @JvmStatic fun getNavigationBarHeight(context: Context): Int = systemDimension(context, "navigation_bar_height")

    @JvmStatic fun bottomInset(context: Context): Int = getNavigationBarHeight(context)

    private fun systemDimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
