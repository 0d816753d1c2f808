/*
 * Loads bitmaps from the app's assets on a background thread and hands them back as
 * BitmapDrawables through a callback. load answers at once from a soft-reference cache when the
 * bitmap is still there; otherwise it queues a request and returns null. A worker drains the
 * shared request list in order, decodes each asset within BitmapDecoder's size limits, caches the
 * result and posts the callback through the Handler. Assets that can't be read or decoded get no
 * callback.
 */
package com.mivorio.dev658525.app801468;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetBitmapLoader {
    private static final String TAG = AssetBitmapLoader.class.getName();

    public interface LoadCallback {
        public void onLoaded(BitmapDrawable bitmap);
    }
    
    final BitmapCache cache;
    private final ArrayList<LoadRequest> requests;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper, and
     * every callback runs on that thread.
     */
    private final Handler handler = new Handler();
    private final LoadWorker worker = new LoadWorker();
    private Thread thread;
    private WeakReference<Context> contextRef = null;
    
    /**
     * Each call builds a separate loader with its own cache and queue. The context is held only
     * through a weak reference.
     */
    public static AssetBitmapLoader getInstance(Context context){
    	return new AssetBitmapLoader(new SoftBitmapCache(), context);
    }
    
    private AssetBitmapLoader(BitmapCache cache, Context context){
        this.thread = new Thread(this.worker);
        this.cache = cache;
        this.requests = new ArrayList<LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }
    
    /**
     * On a cache hit with a live bitmap, this returns the drawable and never calls the callback.
     * On a miss, or when the soft reference was cleared, it returns null and the callback may fire
     * later.
     */
    public final BitmapDrawable load(String path, LoadCallback callback){
        if(this.cache.contains(path)){
        		Bitmap bitmap = this.cache.get(path);
	        	if(bitmap != null)
	        		return new BitmapDrawable(bitmap);
        }
        final LoadRequest request = new LoadRequest(path, callback);
        synchronized(this.requests){
            this.requests.add(request);
            // A Thread can be started only once, so a finished worker thread is replaced by a new one
            // running the same worker. A worker that has found the queue empty is finished, even
            // while its thread is still ending.
            if(this.thread.getState() == Thread.State.NEW){
            	this.thread.start();
            }else if(!this.worker.running){
            	this.thread = new Thread(this.worker);
            	this.thread.start();
            }
            // The worker clears this under the same lock. A request added after the worker saw an
            // empty queue therefore always starts a new thread.
            this.worker.running = true;
        }
        return null;
    }
    
    final class LoadRequest {
        public LoadRequest(String path, LoadCallback callback){
            this.path = path;
            this.callback = callback;
        }
        final String path;
        final LoadCallback callback;
    }
    
    final class LoadWorker implements Runnable {
        /** Guarded by requests: true from a request's queueing until the worker finds the queue empty. */
        boolean running;

    	@Override
        public final void run(){
            // Locking the worker means that when a new thread starts while the old one is still
            // ending, the two never drain the queue together.
            synchronized(this){
                while(true){
                    final LoadRequest request;
                    synchronized(requests){
                        if(requests.isEmpty()){
                            running = false;
                            return;
                        }
                        request = requests.remove(0);
                    }
                    
                    // The same path can be queued twice before its first decode finishes. The
                    // second request is then served from the cache instead of decoding again.
                    if(cache.contains(request.path)){
	                    if(cache.get(request.path) != null){
	                        handler.post(new Runnable(){
								@Override
								public final void run() {
		                    		if(request.callback != null){
		                                // The bitmap is read again when the posted code runs,
		                                // because the soft reference may be cleared after posting.
		                                // In that case the callback is skipped.
		                                Bitmap bitmap = cache.get(request.path);
		                                if(bitmap != null)
		                                	request.callback.onLoaded(new BitmapDrawable(bitmap));
		                            }
								}
	                        });
	                    	continue;
	                    }
                    }
                    
                    // If the context has been collected, the request is dropped without a
                    // callback.
                    Context context = null;
                    if(contextRef != null){
                        context = contextRef.get();
                    }
                    if(context != null){
                        try {
                            InputStream stream = context.getResources().getAssets().open(request.path);
							try {

                                // check max bitmap size
                                if(!BitmapDecoder.hasSizeLimit()) {
                                    int size = DisplayInfo.getMaxSize();
                                    if (size > 0) {
                                        BitmapDecoder.maxHeight = size;
                                        BitmapDecoder.maxWidth = size;
                                    }
                                }

								final Bitmap bitmap = BitmapDecoder.decode(stream, BitmapDecoder.getWidthLimit(), BitmapDecoder.getHeightLimit());
	                            if(bitmap != null){
	                                cache.put(request.path, bitmap);
	                                
	                                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
	                                handler.post(new Runnable(){
										@Override
										public final void run() {
											if(request.callback != null){
												request.callback.onLoaded(drawable);
											}
										}
	                                });
	                            }
							} finally {
								// The stream is closed even when decoding throws.
								stream.close();
							}
						} catch (IOException e) {
							// unreadable asset: skip this request
						}
                    }
                }
            }
        }
    }

    protected static interface BitmapCache {
        public Bitmap get(String key);
        public void put(String key, Bitmap value);
        public boolean contains(String key);
    }

    protected static final class SoftBitmapCache implements BitmapCache {
        /**
         * Soft references let memory pressure reclaim bitmaps while their keys remain. contains
         * can then be true while get returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> map;

        public SoftBitmapCache(){
            map = new HashMap<String, SoftReference<Bitmap>>();
        }

        @Override
        public final synchronized Bitmap get(String key){
            return map.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap value){
            map.put(key, new SoftReference<Bitmap>(value));
        }

        @Override
        public final synchronized boolean contains(String key){
            return map.containsKey(key);
        }
    }
}
