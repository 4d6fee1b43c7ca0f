/*
 * Declares an empty internal class that holds no constants or behaviour.
 */
package com.solvario.gifttab.teamtab

internal class TeamTabConstants
