package unnamed

class MediaConfig {
    var mediaType :  f9.j.f = f9.j.b.a

    class Builder {

        /**
         * Same default as MediaConfig, so build() without setMediaType keeps f9.j.b.a.
         */
        private  var mediaType :  f9.j.f = f9.j.b.a

        /**
         * Returns this builder so calls can be chained.
         */
        fun setMediaType(mediaType: f9.j.f): Builder {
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
