/*
 * Holds the visual media type for the system photo picker, defaulting to ImageAndVideo. Builder
 * collects the type through chained setMediaType calls, and build copies it onto a new
 * MediaConfig. Each build returns a separate instance, so later setter calls leave configs already
 * built unchanged.
 */
package unnamed

import androidx.activity.result.contract.ActivityResultContracts

class MediaConfig {
    var mediaType :  ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo

    class Builder {

        /**
         * Same default as MediaConfig, so build() without setMediaType keeps ActivityResultContracts.PickVisualMedia.ImageAndVideo.
         */
        private  var mediaType :  ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo

        fun setMediaType(mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType): Builder {
            this.mediaType = mediaType;
            return this;
        }
        fun build(): MediaConfig {
            val MediaConfig = MediaConfig();
            MediaConfig.mediaType = this.mediaType;
            return MediaConfig;
        }
    }
}
