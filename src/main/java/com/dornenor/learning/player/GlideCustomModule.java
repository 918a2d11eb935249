package com.dornenor.learning.player;

import d.b.a.o.a_2;

public class GlideCustomModule extends a_2 {
}
