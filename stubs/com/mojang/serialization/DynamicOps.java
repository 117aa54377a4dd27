// Stand-in for Mojang's DynamicOps: names the format a codec reads and writes (here JSON only).
package com.mojang.serialization;

public interface DynamicOps<T> {
}
