-- IM schema: the columns carry the models' property names
create table if not exists im_user (userId varchar(64) primary key, userName varchar(200), sign varchar(500), avatar varchar(500), status varchar(20), createTime timestamp, isExtUser varchar(10));
create table if not exists im_ext_user (userId varchar(64) primary key, userName varchar(200), sign varchar(500), avatar varchar(500), status varchar(20), createTime timestamp, isExtUser varchar(10));
create table if not exists im_group (groupId varchar(64) primary key, groupName varchar(200), ownerId varchar(64), groupType varchar(20), avatar varchar(500), createTime timestamp, memo varchar(500));
create table if not exists im_group_member (id varchar(64) primary key, groupId varchar(64), userId varchar(64), isExtUser varchar(10), createTime timestamp);
create table if not exists im_message (id varchar(64) primary key, sendId varchar(64), receiveId varchar(64), msgType varchar(20), content varchar(4000), createTime timestamp, sendTime timestamp, isSended varchar(10));
