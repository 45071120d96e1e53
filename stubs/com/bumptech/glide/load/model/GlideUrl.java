// Stand-in for Glide's load.model.GlideUrl: the model class an http loader factory is registered for.
package com.bumptech.glide.load.model;

public class GlideUrl {
}
