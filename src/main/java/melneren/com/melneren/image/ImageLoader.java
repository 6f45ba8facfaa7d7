/*
 * Static front end over the Universal Image Loader library. init must run first: it stores the
 * application context and the library singleton in two static fields that the cache and display
 * methods read, and it configures the disk and memory caches once. The display overloads all feed
 * into a DisplayBuilder, and load(uri) returns one for chained setters. DisplayBuilder.display
 * turns its fields into DisplayImageOptions, picking a bitmap displayer from an int display type,
 * and hands them to the five-argument display, which wraps the view according to its type.
 * getBitmap reads synchronously: memory cache first, then a decode of the disk-cached file, which
 * it then stores in memory under the same key derivation the memory lookup uses.
 */
package melneren.com.melneren.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

import melneren.com.melneren.image.ext.naming.SafeFileNameGenerator;
import melneren.com.melneren.image.ext.core.aware.GenericViewAware;
import melneren.com.melneren.image.ext.core.aware.ImageSwitcherAware;
import melneren.com.melneren.image.ext.core.display.BlurBitmapDisplayer;
import melneren.com.melneren.image.ext.core.display.BlurCircleDisplayer;
import melneren.com.melneren.image.ext.core.display.BlurRoundedDisplayer;
import melneren.com.melneren.image.ext.core.display.CircleBitmapDisplayer;
import melneren.com.melneren.image.ext.core.display.CircleBorderDisplayer;
import melneren.com.melneren.image.ext.core.display.FadeBlurDisplayer;
import melneren.com.melneren.image.ext.core.display.FadeCircleDisplayer;
import melneren.com.melneren.image.ext.core.display.FadeInDisplayer;
import melneren.com.melneren.image.ext.core.display.FadeRoundedCycleDisplayer;
import melneren.com.melneren.image.ext.core.display.FadeRoundedDisplayer;
import melneren.com.melneren.image.ext.core.display.RoundedBitmapDisplayer;
import melneren.com.melneren.image.ext.core.display.RoundedBlurDisplayer;
import melneren.com.melneren.image.ext.core.display.RoundedCycleDisplayer;

public class ImageLoader {
	/**
	 * Set by init and used to resolve resources and screen metrics, so getScreenSize and the
	 * resource-id setters throw NullPointerException if init has not run.
	 */
	private static Context appContext;
	/**
	 * Also assigned only by init; every cache and display method dereferences it, so they all
	 * require init first.
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	/**
	 * Looks only in the memory cache, never on disk or the network, and returns null for a null
	 * uri or a miss. The ImageAware is chosen exactly as in loadFromDiskCache (screen-sized
	 * NonViewAware for a null view, ImageViewAware for an ImageView, GenericViewAware otherwise),
	 * so both methods compute the same key for the same uri and view.
	 */
	public static Bitmap getMemoryCachedBitmap(String uri, View targetView) {
		Bitmap ret = null;
		if (uri != null) {
			ret = imageLoader
					.getMemoryCache()
					.get(targetView == null ? memoryCacheKey(uri,
							new NonViewAware(getScreenSize(), ViewScaleType.CROP))
							: (targetView instanceof ImageView ? memoryCacheKey(
									uri, new ImageViewAware((ImageView) targetView))
									: memoryCacheKey(uri,
									new GenericViewAware(
											targetView))));
		}
		return ret;
	}

	public static DiskCache getDiskCache() {
		return imageLoader.getDiskCache();
	}

	private static DiskCache createDiskCache(Context context, String diskCacheDir,
			FileNameGenerator diskCacheFileNameGenerator,
			long diskCacheSize) {
		// The per-app cache directory is always passed as the reserve directory, and it is also
		// the primary one when diskCacheDir is null or empty.
		File defaultCacheDir = StorageUtils.getIndividualCacheDirectory(context);
		File cacheDir = defaultCacheDir;
		if (!TextUtils.isEmpty(diskCacheDir)) {
			cacheDir = new File(diskCacheDir);
		}

		DiskCache diskCache = null;

		try {
			// In the library a diskCacheSize of 0 means no byte limit, and the trailing 0 likewise
			// means no limit on the file count.
			diskCache = new LruDiskCache(cacheDir, defaultCacheDir,
					diskCacheFileNameGenerator, diskCacheSize, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If LruDiskCache could not be opened (IOException), this falls back to a cache with no
		// size limit in the same directories, so init never receives a null disk cache.
		if (diskCache == null) {
			diskCache = new UnlimitedDiskCache(cacheDir, defaultCacheDir,
					diskCacheFileNameGenerator);
		}

		return diskCache;
	}

	// memoryCacheSize is a percentage of the maximum heap size
	private static MemoryCache createMemoryCache(
			int memoryCacheSize) {
		// maxMemory is the heap limit in bytes; for example, with 25 and a 268435456-byte limit
		// the cache gets 67108864 bytes. Casting the float product to int saturates at
		// Integer.MAX_VALUE on very large heaps.
		long maxMemory = Runtime.getRuntime().maxMemory();
		return new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(
				(int) (maxMemory * (memoryCacheSize / 100f)));
	}

	/**
	 * Builds the memory-cache key from the uri and the target size that ImageSizeUtils derives
	 * from the view, falling back to the screen size when the view reports no size. A null
	 * imageAware is replaced by a screen-sized NonViewAware, so a key can always be built.
	 */
	private static String memoryCacheKey(String uri,
			ImageAware imageAware) {
		return MemoryCacheUtils.generateKey(uri, ImageSizeUtils.defineTargetSizeForView(
				imageAware == null ? new NonViewAware(uri,
						getScreenSize(), ViewScaleType.CROP)
						: imageAware, getScreenSize()));
	}

	/**
	 * Starts the fluent form; nothing is loaded until display is called on the returned builder.
	 */
	public static DisplayBuilder load(String uri) {
		return new DisplayBuilder(uri);
	}

	/**
	 * Holds the settings for one request. buildOptions fills unset fields in place, so reusing a
	 * builder after display keeps the values it filled in.
	 */
	public static class DisplayBuilder {
		private String uri;
		/**
		 * Fallback for width and height when they are zero or negative; it stays 0 unless set.
		 */
		private int size;
		private int width;
		private int height;
		/**
		 * The default 1 matches no case in buildOptions, so it selects SimpleBitmapDisplayer.
		 */
		private int displayType = 1;
		/**
		 * Passed first to the rounded displayers (cases 4, 6, 8, 10, 68, 72); in cases 4 and 68 it
		 * is the corner rounding in pixels.
		 */
		private int radius = 5;
		/**
		 * Passed as the blur radius in cases 64, 66, 68 and 80. No setter changes it, so it is
		 * always 10.
		 */
		private int cornerRadius = 10;
		/**
		 * Read only by case 128. It has no setter, so it is always 500.
		 */
		private int fadeInDuration = 500;
		/**
		 * Fade length for cases 2, 3, 6, 10, 18 and 66.
		 */
		private int fadeDuration = 500;
		/**
		 * Read only by case 4.
		 */
		private int margin;
		private Drawable emptyImage;
		private Drawable loadingImage;
		private Drawable failImage;
		private ImageLoadingListener listener;
		private ImageLoadingProgressListener progressListener;
		/**
		 * These three flags have no setters, so the fade displayers animate network and disk
		 * loads, while memory-cache hits appear without a fade.
		 */
		private boolean animateFromDisc = true;
		private boolean animateFromMemory = false;
		private boolean animateFromNetwork = true;
		private ImageScaleType scaleType = ImageScaleType.EXACTLY;
		private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

		DisplayBuilder(String uri) {
			this.uri = uri;
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha
			// channel; inSampleSize 1 asks for no subsampling at decode time.
			decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			decodingOptions.inSampleSize = 1;
		}

		/**
		 * Fills unset values in place before building: width and height of zero or less take size,
		 * and missing loading and fail images take the empty image. Because the fields are
		 * overwritten, a later call keeps the first fill; for example, calling setEmptyImage after
		 * one display no longer changes loadingImage.
		 */
		private DisplayImageOptions buildOptions() {
			if (width <= 0) {
				width = size;
			}
			if (height <= 0) {
				height = size;
			}
			if (loadingImage == null) {
				loadingImage = emptyImage;
			}
			if (failImage == null) {
				failImage = emptyImage;
			}
			// Every request built here caches in memory and on disk and applies EXIF orientation.
			DisplayImageOptions.Builder with = new DisplayImageOptions.Builder()
					.showImageOnLoading(loadingImage)
					.showImageOnFail(failImage)
					.showImageForEmptyUri(emptyImage)
					.showImageOnFail(width)
					.showImageOnLoading(height)
					.showImageForEmptyUri(size)
					.imageScaleType(scaleType)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.decodingOptions(decodingOptions)
					.considerExifParams(true);
			// the display type selects the bitmap displayer
			switch (displayType) {
			// Types 2 and 3 both use the library fade, animated per load source according to the
			// three animate flags.
			case 2:
			case 3:
				return with
						.displayer(new FadeInBitmapDisplayer(fadeDuration,
								animateFromNetwork, animateFromDisc,
								animateFromMemory))
						.build();

			// Animates loads from every source, whatever the builder's animate flags say.
			case 128:
				return with.displayer(new FadeInDisplayer(fadeInDuration,
						true, true, true)).build();
			case 16:
				return with.displayer(new CircleBitmapDisplayer()).build();
			case 18:
				return with.displayer(new FadeCircleDisplayer(fadeDuration,
						animateFromNetwork, animateFromDisc,
						animateFromMemory)).build();
			case 32:
				return with.displayer(new CircleBorderDisplayer()).build();
			case 64:
				return with.displayer(new BlurBitmapDisplayer(cornerRadius)).build();
			case 66:
				return with.displayer(new FadeBlurDisplayer(cornerRadius,
						fadeDuration, animateFromNetwork, animateFromDisc,
						animateFromMemory)).build();
			case 80:
				return with.displayer(new BlurCircleDisplayer(cornerRadius)).build();
			case 68:
				return with.displayer(new BlurRoundedDisplayer(radius, cornerRadius)).build();
			case 4:
				return with.displayer(new RoundedBitmapDisplayer(radius, margin)).build();
			case 6:
				return with.displayer(new FadeRoundedDisplayer(radius, fadeDuration, animateFromNetwork, animateFromDisc, animateFromMemory)).build();
			case 10:
				return with.displayer(new FadeRoundedCycleDisplayer(radius, fadeDuration,
						animateFromNetwork, animateFromDisc,
						animateFromMemory)).build();
			case 8:
				return with.displayer(new RoundedCycleDisplayer(radius)).build();
			case 72:
				return with.displayer(new RoundedBlurDisplayer(radius, cornerRadius)).build();
			// Any value without a case, including the default 1, shows the bitmap unchanged.
			default:
				return with.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
			}
		}

		public DisplayBuilder setSize(int size) {
			this.size = size;
			return this;
		}

		public DisplayBuilder setEmptyImage(Drawable emptyImage) {
			this.emptyImage = emptyImage;
			return this;
		}

		public DisplayBuilder setListener(ImageLoadingListener listener) {
			this.listener = listener;
			return this;
		}

		public DisplayBuilder setProgressListener(ImageLoadingProgressListener progressListener) {
			this.progressListener = progressListener;
			return this;
		}

		/**
		 * Options are built at call time, so all setters must be called before this.
		 */
		public void display(View targetView) {
			ImageLoader.display(uri, targetView, buildOptions(), listener,
					progressListener);
		}

		public DisplayBuilder setWidth(int width) {
			this.width = width;
			return this;
		}

		public DisplayBuilder setLoadingImage(Drawable loadingImage) {
			this.loadingImage = loadingImage;
			return this;
		}

		public DisplayBuilder setHeight(int height) {
			this.height = height;
			return this;
		}

		public DisplayBuilder setFailImage(Drawable failImage) {
			this.failImage = failImage;
			return this;
		}

		public DisplayBuilder setDisplayType(int displayType) {
			this.displayType = displayType;
			return this;
		}

		public DisplayBuilder setRadius(int radius) {
			this.radius = radius;
			return this;
		}

		public DisplayBuilder setMargin(int margin) {
			this.margin = margin;
			return this;
		}

		/**
		 * Resource id forms of the placeholder setters, resolved through the init context.
		 */
		public DisplayBuilder setEmptyImage(int resId) {
			return setEmptyImage(appContext.getResources().getDrawable(resId));
		}

		public DisplayBuilder setLoadingImage(int resId) {
			return setLoadingImage(appContext.getResources().getDrawable(resId));
		}

		public DisplayBuilder setFailImage(int resId) {
			return setFailImage(appContext.getResources().getDrawable(resId));
		}

		public DisplayBuilder setFadeDuration(int fadeDuration) {
			this.fadeDuration = fadeDuration;
			return this;
		}
	}

	/**
	 * Synchronized. appContext and imageLoader are reassigned on every call. The configuration,
	 * disk cache directory and size are applied only while imageLoader.isInited() is false, so later
	 * calls keep the first setup.
	 */
	public static synchronized void init(Context context,
			String diskCacheDir,
			long diskCacheSize) {
		appContext = context;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// These defaults apply only to library calls made without explicit options;
			// DisplayBuilder always passes its own options.
			BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
			decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			decodingOptions.inSampleSize = 1;
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					appContext)
					.threadPriority(4)
					.threadPoolSize(Runtime.getRuntime().availableProcessors() + 1)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCache(createDiskCache(context,
							diskCacheDir, new SafeFileNameGenerator(),
							diskCacheSize))
					.memoryCache(
							createMemoryCache(25))
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.imageScaleType(ImageScaleType.EXACTLY)
							.considerExifParams(true)
							.decodingOptions(decodingOptions)
							.build()).build();
			imageLoader.init(config);
		}
	}

	/**
	 * The overloads delegate in a chain, filling in display type 1, null listeners, and width and
	 * height equal to size.
	 */
	public static void display(String url,
			View targetView, int size) {
		display(url, targetView, size, 1);
	}

	public static void display(String url,
			View targetView, int size, int imageDisplayType) {
		display(url, targetView, size, imageDisplayType, null);
	}

	public static void display(String url,
			View targetView, int size, int imageDisplayType,
			ImageLoadingListener lsn) {
		display(url, targetView, size, imageDisplayType, lsn, null);
	}

	public static void display(String url,
			View targetView, int size, int imageDisplayType,
			ImageLoadingListener lsn, ImageLoadingProgressListener pgl) {
		display(url, targetView, size, size, imageDisplayType, lsn, pgl);
	}

	/**
	 * Width comes from the argument, but height is set to size.
	 */
	public static void display(String url,
			View targetView, int size, int width,
			int imageDisplayType, ImageLoadingListener lsn, ImageLoadingProgressListener pgl) {
		display(url, targetView, size, width, size, imageDisplayType, lsn, pgl);
	}

	public static void display(String url,
			View targetView, int size, int width, int height,
			int imageDisplayType, ImageLoadingListener lsn, ImageLoadingProgressListener pgl) {
		load(url).setSize(size).setWidth(width).setHeight(height)
				.setDisplayType(imageDisplayType)
				.setListener(lsn)
				.setProgressListener(pgl).display(targetView);
	}

	/**
	 * Errors are caught here, so callers of every display overload get no exception back.
	 */
	public static void display(String url,
			View targetView, DisplayImageOptions displayOptions,
			ImageLoadingListener lsn, ImageLoadingProgressListener pgl) {
		try {
			// ImageSwitcher is not an ImageView, so checking ImageView first does not hide it. Any
			// other View goes through GenericViewAware.
			if (targetView instanceof ImageView) {
				imageLoader.displayImage(url, new ImageViewAware(
						(ImageView) targetView), displayOptions, lsn, pgl);
				return;
			} else if (targetView instanceof ImageSwitcher) {
				imageLoader.displayImage(url,
						new ImageSwitcherAware(targetView),
						displayOptions, lsn, pgl);
				return;
			}
			imageLoader.displayImage(url,
					new GenericViewAware(targetView),
					displayOptions, lsn, pgl);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the calling thread and reads only the disk-cached file, never the network. It
	 * returns null if the uri is null, the file is missing, or decoding yields no bitmap.
	 */
	public static Bitmap loadFromDiskCache(String uri,
			View targetView) {
		Bitmap bitmap = null;
		if (uri != null) {
			File f = imageLoader.getDiskCache().get(
					normalizeUri(uri));
			if (f != null && f.exists()) {
				// Uses the same three-way view choice as the memory key, so the decode size
				// matches the size encoded in the key.
				ImageSize targetSize = targetView == null ? getScreenSize()
						: (targetView instanceof ImageView ? ImageSizeUtils.defineTargetSizeForView(
								new ImageViewAware(
										(ImageView) targetView),
								getScreenSize())
								: ImageSizeUtils.defineTargetSizeForView(
										new GenericViewAware(
												targetView),
										getScreenSize()));
				// The cached file is passed back as a file-scheme uri, so the library decodes it
				// from disk at targetSize.
				bitmap = imageLoader.loadImageSync(
						ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()),
						targetSize);
				if (bitmap != null && !bitmap.isRecycled()) {
					// Stored under the key getMemoryCachedBitmap computes for the same uri and
					// view, so the next getBitmap call finds it in memory.
					String cacheKey = targetView == null ? memoryCacheKey(uri,
							new NonViewAware(getScreenSize(), ViewScaleType.CROP))
							: (targetView instanceof ImageView ? memoryCacheKey(
									uri, new ImageViewAware((ImageView) targetView))
									: memoryCacheKey(uri,
											new GenericViewAware(
													targetView)));
					imageLoader.getMemoryCache().put(cacheKey, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Full display size in pixels. It is the target size for a null view and the fallback in key
	 * derivation.
	 */
	private static ImageSize getScreenSize() {
		DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
		return new ImageSize(metrics.widthPixels,
				metrics.heightPixels);
	}

	/**
	 * Returns the uri unchanged, so the disk cache is queried with the exact string given.
	 */
	private static String normalizeUri(String uri) {
		return uri;
	}

	/**
	 * Checks memory first, then disk; a recycled memory bitmap counts as a miss. Nothing is
	 * downloaded, so a uri not yet in the disk cache yields null.
	 */
	public static Bitmap getBitmap(String uri, View targetView) {
		if (uri == null) {
			return null;
		}
		Bitmap bitmap = getMemoryCachedBitmap(uri, targetView);
		return (bitmap == null || bitmap.isRecycled()) ? loadFromDiskCache(uri,
				targetView) : bitmap;
	}
}
