package com.zalriria.tvdelegate;

public final  class R {
}
