/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.solvario.gifttab.teamtab

class TeamTabPlaceholder
