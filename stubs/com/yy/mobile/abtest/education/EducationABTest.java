// Stand-in for the host's education-template AB test (com.yy.mobile.abtest.education.EducationABTest):
// a plain stand-in of the experiment service; no experiment is run, so the user is never in it.
package com.yy.mobile.abtest.education;

public class EducationABTest {
    public boolean isHit() {
        return false;
    }
}
