/*
 * Abstract base class whose only member is a private tag holding its class name.
 */
package com.zalrelio.fruit_trees.repositories

abstract class BaseRepository {
    private val TAG = BaseRepository::class.java.name
}
