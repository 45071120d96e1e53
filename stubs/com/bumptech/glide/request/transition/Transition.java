// Stand-in for Glide's request.transition.Transition (the stand-in hands targets no transition).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
