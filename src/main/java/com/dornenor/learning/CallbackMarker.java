package com.dornenor.learning;

// Marker interface without members.
public interface CallbackMarker {
}
