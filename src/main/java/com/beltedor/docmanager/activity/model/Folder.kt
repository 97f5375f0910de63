/*
 * Pairs a folder name with a count; both fields stay mutable.
 */
package com.beltedor.docmanager.activity.model

data class Folder(var name: String, var count: Int)
