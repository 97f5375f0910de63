/*
 * Sorts an array in place by recursive quicksort, taking each range's last element as pivot and a
 * caller's predicate that says whether an element goes before it.
 */
package com.beltedor.docmanager.util

class QuickSorter<T>(private val compareFunction: (T, T) -> Boolean) {
    /**
     * QuickSort implementation
     */
    fun sort(arr: Array<T>): Array<T> {
        // Returns the same array it sorted; empty or one-element arrays stay unchanged.
        sortArrayPart(arr, 0, arr.size-1)
        return arr
    }

    // Moves elements for which compareFunction(element, pivot) holds before the pivot and returns the pivot's index
    private fun partition(arr: Array<T>, start: Int, end: Int): Int {
        val pivot = arr[end]
        var left = start - 1
        for(i in start until end) {
            if(compareFunction(arr[i], pivot)) {
                left += 1
                val temp = arr[left]
                arr[left] = arr[i]
                arr[i] = temp
            }
        }
        // The pivot lands just after the moved elements: with a<b, [3,1,2] becomes [1,3,2], then
        // [1,2,3], returning 1.
        left+=1
        val temp = arr[left]
        arr[left] = arr[end]
        arr[end] = temp
        return left
    }

    private fun sortArrayPart(arr: Array<T>, start: Int, end: Int) {
        if(start < end)
        {
            val pivot = partition(arr, start, end)
            sortArrayPart(arr, start, pivot-1)
            sortArrayPart(arr, pivot+1, end)
        }
    }
}
