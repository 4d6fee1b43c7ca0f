// Stand-in for the user core's UserLevel (com.yy.core.user.api): how much of a user's info is asked
// for: the default (basic) fields or the details.
package com.yy.core.user.api;

public enum UserLevel {
    Default, Detail
}
