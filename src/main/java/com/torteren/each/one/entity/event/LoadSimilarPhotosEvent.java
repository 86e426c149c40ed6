/*
 * Data-less event class; an instance carries nothing beyond its type.
 */
package com.torteren.each.one.entity.event;

public class LoadSimilarPhotosEvent {

    public LoadSimilarPhotosEvent() {
    }

}
