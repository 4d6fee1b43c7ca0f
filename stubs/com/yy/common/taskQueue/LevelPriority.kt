// Stand-in for the host's task priority (com.yy.common.taskQueue.LevelPriority): a level (maxLevel)
// and a rank within it (curPriority), as SimpleTaskPriority.
package com.yy.common.taskQueue

class LevelPriority(maxLevel: Int, curPriority: Int) : SimpleTaskPriority(maxLevel, curPriority)
