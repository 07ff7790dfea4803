/*
 * Declares the one operation that turns a move Result into an AnimatedResult.
 */
package com.lorremex.crossboss.classic.service;

import com.lorremex.crossboss.classic.entity.Result;
import com.lorremex.crossboss.classic.ui.animation.domain.AnimatedResult;

public interface AnimationService {

    AnimatedResult getAnimatedResult(Result result);

}
