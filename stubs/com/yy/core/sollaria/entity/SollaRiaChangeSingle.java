// Stand-in for the honor broadcast SollaRiaChangeSingle: a user's new level and experience (com.yy.core.sollaria.entity.SollaRiaChangeSingle),
// the same data as HonorPub.
package com.yy.core.sollaria.entity;

public class SollaRiaChangeSingle extends HonorPub {
}
