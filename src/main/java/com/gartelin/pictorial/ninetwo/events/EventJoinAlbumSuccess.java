package com.gartelin.pictorial.ninetwo.events;

/**
 * Posted after the user joined an album.
 */
public class EventJoinAlbumSuccess {
}
