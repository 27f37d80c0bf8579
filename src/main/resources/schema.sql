create table if not exists t_privacy_blackfield (fid bigint primary key, fsystempreset boolean default false not null, fisv varchar(50));
create table if not exists t_privacy_blackfieldinfo (fentryid bigint primary key, fid bigint not null);
