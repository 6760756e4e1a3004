/*
 * Updates one group row, reads all groups, or reads one by id; findGroupById throws when no row
 * has that id.
 */
package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Group

interface GroupDao {
    suspend fun updateGroup(group: Group): Int

    suspend fun getAllGroups(): List<Group>

    suspend fun findGroupById(id: Long): Group
}
